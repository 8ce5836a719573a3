// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package iiIiI11.i1Ii1I1I.i1Ii1I1I.iIII11iI.iIII11iI;

public class i1Ii1I1I_2 {

    public static String iIII11iI(byte[] bytes, int key) {
        return new String(bytes);
    }
}
