package sorting;

/**
 * The field the video list is sorted by: display name, last change or size.
 */
public enum SortBy {
   NAME,
   DATE,
   SIZE;
}
