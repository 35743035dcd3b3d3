/*
 * Seven field tiers, each matched to one ore block in CreateField.
 */
package cz.obdedex.forcefields.field;

public enum FieldTypes {

    COAL, IRON, REDSTONE, LAPIS, GOLD, DIAMOND, EMERALD

}
