package state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import form.BaseField
import form.ValidationError

/**
 * The signature of a form, as the SVG text the signature screen returns; "" while unsigned. [title] names the
 * field (the icon's description).
 */
class SignatureFieldState(
    key: String? = null,
    value: String? = null,
    val title: String = key.orEmpty(),
    validators: List<ValidationError>? = null,
) : BaseField(key.orEmpty(), validators ?: emptyList()) {
    var signature: String by mutableStateOf(value.orEmpty())
    override val current: Any? get() = signature
    override fun updateValue(value: Any?) { signature = value?.toString().orEmpty() }
    fun updateSignature(svg: String) = updateValue(svg)
}
