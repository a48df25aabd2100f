package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import droidninja.filepicker.models.sorting.SortingTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the file picker library's screen: lists the device's files of the kind asked
 * (images, or documents) and answers with the path of the one tapped.
 */
public class FilePickerActivity extends Activity {

    static final String PHOTOS = "SELECTED_PHOTOS";
    static final String DOCS = "SELECTED_DOCS";
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    private static final List<String> DOC_TYPES = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getIntent().getIntExtra("THEME", android.R.style.Theme_Material_Light));
        super.onCreate(savedInstanceState);
        String kind = getIntent().getStringExtra("KIND");
        List<File> files = new ArrayList<>();
        // Walks external storage directly, whereas the real library finds files through Android's
        // MediaStore.
        collect(Environment.getExternalStorageDirectory(), PHOTOS.equals(kind) ? IMAGE_TYPES : DOC_TYPES, files);
        if (getIntent().getSerializableExtra("SORT") == SortingTypes.name) {
            files.sort(Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT)));
        }
        ListView list = new ListView(this);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (File file : files) {
            names.add(file.getName());
        }
        list.setAdapter(names);
        // One tap returns a single path and finishes, whereas the real picker lets several files
        // be chosen before confirming.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(kind, picked));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File dir, List<String> types, List<File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, types, into);
            } else if (types.contains(name.substring(name.lastIndexOf('.') + 1))) {
                into.add(child);
            }
        }
    }
}
