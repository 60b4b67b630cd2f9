/*
 * Orders File objects by name with String.compareTo, which compares char values and is
 * case-sensitive, so "B.png" sorts before "a.png"; the task argument is not used.
 */
package activity.listener;

import com.seltetra.theme_keyboard.activity.DiyThemeListActivity;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator(DiyThemeListActivity.ThemeLoadTask themeLoadTask) {
    }

    @Override
    public int compare(Object first, Object second) {
        File firstFile = (File) first;
        File secondFile = (File) second;
        return firstFile.getName().compareTo(secondFile.getName());
    }
}
