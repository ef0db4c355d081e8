/*
 * Maps the integer action codes 1 through 12 to their upper-case names, for example 3 to
 * PREVIEW_DIRECTIONS and 12 to ERROR. It has one static method and keeps no state.
 */
package app.routes;

public final class ActionNames {

  /** Returns the name of the given action code. */
  public static String nameOfAction(int action) {
    switch (action) {
      case 1:
        return "NAVIGATION";
      case 2:
        return "LAUNCH_DIRECTIONS";
      case 3:
        return "PREVIEW_DIRECTIONS";
      case 4:
        return "OPEN_IN_MAPS";
      case 5:
        return "MANAGE_ROUTES";
      case 6:
        return "EDIT_ROUTE";
      case 7:
        return "EDIT_ROUTE_OPERATION";
      case 8:
        return "DELETE_ROUTE";
      case 9:
        return "SET_TRAVEL_MODE";
      case 10:
        return "WAYPOINTS_CHANGED";
      case 11:
        return "RECORD_ROUTE";
      case 12:
        return "ERROR";
      default:
        throw null;
    }
  }
}
