package sorting;

/**
 * ASCENDING puts the smallest name, oldest date or smallest size first; DESCENDING the reverse.
 */
public enum SortOrder {
   ASCENDING,
   DESCENDING;
}
