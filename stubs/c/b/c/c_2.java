// Stand-in for FirebaseApp (f = isDefaultApp, e = isDataCollectionDefaultEnabled): the served
// firebase-common needs firebase-components 17+, whose types the runtime l cannot take.
package c.b.c;

public class c_2 {
    public c_2() {
    }

    public boolean f() {
        return true;
    }

    public boolean e() {
        return true;
    }
}
