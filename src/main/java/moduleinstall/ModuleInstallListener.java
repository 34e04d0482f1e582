/*
 * Binder interface for install listeners that declares no methods of its own.
 */
package moduleinstall;

import android.os.IInterface;

public interface ModuleInstallListener extends IInterface {
}
