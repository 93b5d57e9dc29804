// Stand-in for the QQ SDK's UI listener (obfuscated b): a(Object) complete, a(d) error, a() cancel.
package com.tencent.tauth;

public interface b {
    void a(Object response);

    void a(d error);

    void a();
}
