/*
 * Chooses whether launchDocumentPicker allows several documents and which launcher receives the
 * result.
 */
package file.picker;

public enum SelectionMode {
   SINGLE,
   MULTIPLE;
}
