// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package u8975u8975u8070u6b1au77d8u8070u8975u7e92u7e92u7e92.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8975u7e92u8070u8975u77d8u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a.u6b1au8070u8070u8975u77d8u8975u8070u6b1a;

public class u6b1au8070u8975u7e92u8070u8975u77d8u6b1a_2 {

    public static String 欚聰聰襵矘襵聰欚(byte[] bytes, int key) {
        return new String(bytes);
    }
}
