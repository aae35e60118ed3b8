/*
 * Converts an automation's data into a list of keyed form fields and back again. A form starts
 * either from defaults or, through the secondary constructor, from an existing Automation. The
 * FormState base receives the fields, and toAutomation reads them back by key, so every key it
 * reads must match a key in the fields list. The id and created values stay outside the fields and
 * are copied straight into the result.
 */
package app.automation.state

import app.db.sql.UuidHelper
import app.core.ValueUtils
import com.quadedor.apps.timesheet.data.entities.Automation
import form.BooleanField
import form.ChoiceState
import form.FormField
import form.FormState
import form.IntField
import form.NumberField
import form.TextField
import form.ValidationError

/**
 * The fields default is built from the constructor parameters, so passing an explicit fields list
 * means those parameters no longer feed the form. A new form gets a fresh id, type and action 0,
 * enabled true, shared false and a radius of 50. The text fields start from orEmpty(), so a null
 * ssid, beaconUUID or address enters the form as an empty string. Only projectId carries a
 * required check, and only radius is bounded, to the range -1_000_000_000 to 1_000_000_000.
 */
data class AutomationFormState(
    val id: String = UuidHelper.newId(),
    private val projectId: String,
    private val typeId: Int = 0,
    private val action: Int = 0,
    private val enabled: Boolean = true,
    private val shared: Boolean = false,
    private val ssid: String? = null,
    private val beaconUUID: String? = null,
    private val address: String? = null,
    private val latitude: Double = 0.0,
    private val longitude: Double = 0.0,
    private val radius: Float = 50f,
    private val user: String? = null,
    private val created: Long? = null,
    override val fields: List<FormField> = listOf(
        ChoiceState(
            key = "projectId",
            value = projectId,
            fieldValidationErrors = listOf(
                ValidationError.RequiredError()
            )
        ),
        IntField(
            key = "typeId",
            value = typeId,
        ),
        IntField(
            key = "action",
            value = action,
        ),
        TextField(
            key = "ssid",
            value = ssid.orEmpty()
        )
        ,
        TextField(
            key = "beaconUUID",
            value = beaconUUID.orEmpty()
        )
        ,
        TextField(
            key = "address",
            value = address.orEmpty()
        ),
        NumberField(
            key = "latitude",
            value = latitude,
            parse = { ValueUtils.parseDoubleSafe(it) }
        ),
        NumberField(
            key = "longitude",
            value = longitude,
            parse = { ValueUtils.parseDoubleSafe(it) }
        ),
        NumberField(
            key = "radius",
            value = radius,
            validations = listOf(
                ValidationError.MaxValueError(max = 1_000_000_000),
                ValidationError.MinValueError(min = -1_000_000_000),
            ),
            parse = { ValueUtils.parseDoubleSafe(it).toFloat() }
        ),
        BooleanField(
            key = "enabled",
            value = enabled
        ),
        BooleanField(
            key = "shared",
            value = shared
        ),
    )
) : FormState(
    fields
) {

    // Copies every stored value of an Automation into the form, so editing round-trips them;
    // lastUpdate and dirty are not taken over because toAutomation sets them afresh.
    constructor(
        automation: Automation
    ) : this(
        id = automation.id,
        projectId = automation.projectId,
        typeId = automation.typeId,
        action = automation.action,
        enabled = automation.enabled,
        shared = automation.shared,
        ssid = automation.ssid,
        beaconUUID = automation.beaconUUID,
        address = automation.address,
        latitude = automation.latitude,
        longitude = automation.longitude,
        radius = automation.radius,
        user = automation.user,
        created = automation.created,
    )

    // Builds an automation from the current form values, stamped with the current time.
    fun toAutomation(user: String?): Automation {
        // A single timestamp is used for both times, so a form with no created value yields a
        // record whose created and lastUpdate are equal.
        val now = System.currentTimeMillis()
        // Choice, boolean and text fields are read raw through value, while numeric fields go
        // through parsedValue and are converted from Number, so radius parsed as a Double ends as
        // a Float. A value of another type makes a cast throw, and dirty is always set to true.
        return Automation(
            id = id,
            projectId = value("projectId") as String,
            typeId = (parsedValue("typeId") as Number).toInt(),
            action = (parsedValue("action") as Number).toInt(),
            enabled = value("enabled") as Boolean,
            shared = value("shared") as Boolean,
            ssid = value("ssid") as String?,
            beaconUUID = value("beaconUUID") as String?,
            address = value("address") as String?,
            latitude = (parsedValue("latitude") as Number).toDouble(),
            longitude = (parsedValue("longitude") as Number).toDouble(),
            radius = (parsedValue("radius") as Number).toFloat(),
            user = user,
            created = created ?: now,
            lastUpdate = now,
            dirty = true,
        )
    }
}
