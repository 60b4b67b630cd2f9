/*
 * Orders ContactModel objects by name, ignoring letter case, by lower-casing both names before
 * calling String.compareTo.
 */
package activity.listener;

import com.seltetra.theme_keyboard.Model.ContactModel;
import com.seltetra.theme_keyboard.activity.ContactListActivity;

import java.util.Comparator;

public class ContactNameComparator implements Comparator {

    @Override
     public int compare(Object obj, Object obj2) {
        return ((ContactModel) obj).getName().toLowerCase().compareTo(((ContactModel) obj2).getName().toLowerCase());
    }

   /**
    * The contactLoader argument is not stored, and the constructor does nothing.
    */
   public ContactNameComparator(ContactListActivity.ContactLoader contactLoader) {
    }
}
