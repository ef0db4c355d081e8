/*
 * Assigns each binding variable name one int id, shared by every binding class and used by
 * setVariable and notifyPropertyChanged; _all at 0 stands for every property.
 */
package eu.zensarix.android.routeplanner;

/**
 * Ids of the data-binding variables, one per variable name across all binding classes.
 */
public class BR {
  public static final int _all = 0;

  public static final int clickCallback = 1;

  public static final int fragment = 2;

  public static final int listContext = 3;

  public static final int longClickCallback = 4;

  public static final int model = 5;

  public static final int route = 6;

  public static final int searchModel = 7;

  public static final int viewModel = 8;
}
