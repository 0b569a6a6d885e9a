/*
 * Holds one typed custom attribute value and builds such values from XML. parseFromXml reads one
 * custom-attribute element into a name, a value and a type code, then stores a new
 * ConstraintAttribute under that name in the caller's map. The constructors pass the value to
 * setValue, which writes it into the field that the type code selects; the type is fixed, while
 * the value fields stay public and mutable.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

import types.AttrTypeIndex;

public final class ConstraintAttribute {
    public final int type;
    public int intValue;
    public float floatValue;
    public int colorValue;
    public String stringValue;
    public boolean booleanValue;

    /**
     * Only the type comes from source; the value fields are set anew from value rather than
     * copied.
     */
    public ConstraintAttribute(ConstraintAttribute source, Object value) {
        type = source.type;
        setValue(value);
    }

    public ConstraintAttribute(String name, int type, Object value) {
        this.type = type;
        setValue(value);
    }

    /**
     * AttrTypeIndex.get maps the type code to a branch, and the value is cast to that branch's
     * wrapper, so a value of another class throws ClassCastException and a null Integer, Float or
     * Boolean throws NullPointerException on unboxing. A code with no matching branch leaves every
     * field at its default.
     */
    public final void setValue(Object value) {
        switch (AttrTypeIndex.get(type)) {
            case 0: intValue = (Integer) value; break;
            case 6: floatValue = (Float) value; break;
            case 3: colorValue = (Integer) value; break;
            case 2: colorValue = (Integer) value; break;
            case 4: stringValue = (String) value; break;
            case 5: booleanValue = (Boolean) value; break;
            case 1: floatValue = (Float) value; break;
        }

    }

    public static void parseFromXml(Context context, XmlResourceParser parser, HashMap<String, ConstraintAttribute> attributes) {
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleable.CUSTOM_ATTRIBUTE);

        String attrName = null;
        Object value = null;
        // type codes: 1 int, 2 float, 3 and 4 color, 5 string, 6 boolean, 7 dimension
        int type = 0;

        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            // Each value-bearing index overwrites both value and type, so if an element carries
            // several of them, the one read last wins.
            switch (attr) {
                case 0:
                    attrName = array.getString(attr);
                    if (attrName != null && attrName.length() > 0) {
                        // Only the first letter is upper-cased, so textSize is stored as TextSize;
                        // a missing or empty name is left as it is.
                        attrName = Character.toUpperCase(attrName.charAt(0)) + attrName.substring(1);
                    }
                    break;
                case 1:
                    value = Boolean.valueOf(array.getBoolean(attr, false));
                    type = 6;
                    break;
                case 8: {
                    value = array.getString(attr);
                    type = 5;
                    break;
                }
                case 6: {
                    value = Integer.valueOf(array.getInteger(attr, -1));
                    type = 1;
                    break;
                }
                case 5:
                    value = Float.valueOf(array.getFloat(attr, Float.NaN));
                    type = 2;
                    break;
                case 3:
                    value = Integer.valueOf(array.getColor(attr, 0));
                    type = 3;
                    break;
                case 2:
                    value = Integer.valueOf(array.getColor(attr, 0));
                    type = 4;
                    break;
                case 4:
                    value = array.getDimension(attr, 0);
                    type = 7;
                    break;
                case 7:
                    value = array.getDimension(attr, 0);
                    type = 7;
                    break;
            }
        }

        // Without a name or a value nothing is stored, and a name already in the map is replaced.
        if (attrName != null && value != null) {
            attributes.put(attrName, new ConstraintAttribute(attrName, type, value));
        }
        array.recycle();
    }

}
