/*
 * Receives picked document URIs as strings, one entry per file.
 */
package file.picker;

import java.util.ArrayList;

public interface FilesCallback {
    void onFilesSelected(ArrayList files);
}
