package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sorting.SortingTypes;

import java.util.ArrayList;

/**
 * Stand-in for the file picker library, which the registry does not serve. It starts
 * FilePickerActivity, which answers with the chosen path under SELECTED_PHOTOS (request 233) or
 * SELECTED_DOCS (request 234). The max count, the files already chosen and the document switch are taken
 * and not used: the picker lists one kind and answers with one file.
 */
public class FilePickerBuilder {

    private final Intent intent = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sortingType) {
        intent.putExtra("SORT", sortingType);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra("THEME", theme);
        return this;
    }

    public void pickPhoto(Activity activity) {
        start(activity, FilePickerActivity.PHOTOS, 233);
    }

    public void pickFile(Activity activity) {
        start(activity, FilePickerActivity.DOCS, 234);
    }

    private void start(Activity activity, String kind, int requestCode) {
        activity.startActivityForResult(intent.setClass(activity, FilePickerActivity.class).putExtra("KIND", kind), requestCode);
    }
}
