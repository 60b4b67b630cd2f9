package com.seltetra.theme_keyboard.Model;

/**
 * One phone number of a contact: the display name, the number and the phone type (a
 * ContactsContract.CommonDataKinds.Phone TYPE_* value).
 */
public class ContactModel {
    public String name;
    public String number;
    public int type;

    public ContactModel(String name, String number, int type) {
        this.name = name;
        this.number = number;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
