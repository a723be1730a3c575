package cn.brisanix;

/**
 * Custom permission name, prefixed with the app package cn.brisanix.
 */
public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "cn.brisanix.permission.JPUSH_MESSAGE";
  }
}
