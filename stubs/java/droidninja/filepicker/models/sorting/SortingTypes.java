package droidninja.filepicker.models.sorting;

/** Stand-in for the file picker library's sort order (the library is not served): the listed files sorted by name. */
public enum SortingTypes {
    name
}
