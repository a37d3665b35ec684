/*
 * Fieldless measure item; TAKT(int,int) starts each measure with one, sized like a BREVIS glyph.
 */
package dok;

public class ELTUHI extends ELEMENT {
}
