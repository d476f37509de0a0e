/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package allinone.genx.photocollage;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="allinone.genx.photocollage.permission.C2D_MESSAGE";
    }
}
