// Stand-in for the QQ SDK's UI error (obfuscated d), the parameter of b.a(d).
package com.tencent.tauth;

public class d {
}
