// Stand-in for com.zhy.m.permission.PermissionProxy (part of a permission library no registry
// serves). Written from its implementer WebActivity$$PermissionProxy: an activity's
// `X$$PermissionProxy` class receives the outcome of a permission request by request code.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    boolean needShowRationale(int requestCode);

    void rationale(T source, int requestCode);
}
