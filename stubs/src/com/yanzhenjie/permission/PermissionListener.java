// Stand-in for AndPermission's PermissionListener (com.yanzhenjie.permission 1.0.x; the served versions
// lack the onRequestPermissionsResult the screens call): the answer to a permission request.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
	void onSucceed(int requestCode, List<String> grantedPermissions);

	void onFailed(int requestCode, List<String> deniedPermissions);
}
