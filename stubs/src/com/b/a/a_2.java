// Stand-in for an analytics agent's config class (obfuscated com.b.a.a_2; no statistics service
// here): its switch a(boolean) is accepted.
package com.b.a;

public class a_2 {

    public static void a(boolean enabled) {
    }
}
