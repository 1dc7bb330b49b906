// Stand-in for firebase-common's DataCollectionDefaultChange event payload (a = enabled): the
// served firebase-common needs firebase-components 17+, whose types the runtime l cannot take.
package c.b.c;

public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        this.a = enabled;
    }
}
