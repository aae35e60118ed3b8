/*
 * Read-only view of a single contact: its name parts, multi-valued lists such as emails, phones,
 * addresses, events and groups, dates held as strings, its account, version and field defaults,
 * and usage data such as favorite status and contact count. The list getters return raw Lists, so
 * this interface does not fix their element types.
 */
package app.contacts;

import java.util.List;

public interface ContactData {
    int getContactId();

    String getFirstName();

    String getLastName();

    String getMiddleName();

    String getPrefix();

    String getSuffix();

    String getTitle();

    String getNickname();

    long getLookupId();

    String getDisplayName();

    List getEmails();

    List getSipAddresses();

    List getNicknames();

    List getPhones();

    String getBirthday();

    String getAnniversary();

    List getEvents();

    List getIms();

    List getAddresses();

    List getWebsites();

    String getNote();

    String getOrganization();

    List getRelations();

    DeviceVersion getVersion();

    DropdownItem getAccount();

    TextFieldDefaults getFieldDefaults();

    List getGroups();

    boolean isFavorite();

    int getTimesContacted();

    List getTags();
}
