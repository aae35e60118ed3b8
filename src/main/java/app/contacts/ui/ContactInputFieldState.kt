package app.contacts.ui

data class ContactInputFieldState(
    val contacts: List<ContactDetailUseCase.DataType> = emptyList(),
) {
    companion object {
        /**
         * Shared starting value that holds no contacts, used before any list arrives.
         */
        val EMPTY = ContactInputFieldState()
    }
}
