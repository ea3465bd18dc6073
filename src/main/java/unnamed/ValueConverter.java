/*
 * One-argument function whose kind, fixed at construction, picks a conversion in convert. Kinds 0
 * to 7 move between boxed and packed numeric forms, and 8 to 14 walk up or query Android views.
 * Kinds 15 to 17 read a StateSource. Any other kind sets a "Back" content description and a role
 * on a property receiver. The static instances name kinds 0 to 14 with arity 1; other kinds come
 * from the constructors.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.limelight.cyberpalm.R;

public final class ValueConverter extends AbstractFunction implements CancelHandler {

    /**
     * Paired with holderToInt: kinds 0 and 1 convert in opposite directions, as do 2 and 3, 4 and
     * 5, and 6 and 7.
     */
    public static final ValueConverter                 intToHolder            = new ValueConverter(1, 0);

    public static final ValueConverter                 holderToInt            = new ValueConverter(1, 1);

    public static final ValueConverter                 longToFloatPair        = new ValueConverter(1, 2);

    public static final ValueConverter                 floatPairToLong        = new ValueConverter(1, 3);

    public static final ValueConverter                 boxToQuad              = new ValueConverter(1, 4);

    public static final ValueConverter                 quadToBox              = new ValueConverter(1, 5);

    public static final ValueConverter                 longToVector           = new ValueConverter(1, 6);

    public static final ValueConverter                 vectorToLong           = new ValueConverter(1, 7);

    public static final ValueConverter                 viewToGroup            = new ValueConverter(1, 8);

    public static final ValueConverter                 viewParentA            = new ValueConverter(1, 9);
    public static final ValueConverter                 viewLifecycleOwner     = new ValueConverter(1, 10);

    public static final ValueConverter                 viewParentB            = new ValueConverter(1, 11);

    public static final ValueConverter                 viewSavedStateOwner    = new ValueConverter(1, 12);

    public static final ValueConverter                 viewParentC            = new ValueConverter(1, 13);
    public static final ValueConverter                 viewModelStoreOwner    = new ValueConverter(1, 14);

    /**
     * Chosen once per instance; values outside 0 to 17 take the default branch of convert.
     */
    public final int                    kind;

    // Always builds the kind-17 converter; the argument is not used.
    public ValueConverter(final int flags) {
        super(1);
        this.kind = 17;
    }

    @Override
    public final Object convert(final Object value) {
        switch (this.kind) {
            case 0: {
                final int i = ((Number) value).intValue();
                return new FloatHolder(i);
            }
            case 1: {
                // The cast narrows the holder's value to int, so a small int stored by case 0,
                // e.g. 5, comes back as 5.
                final int intBits = (int) ((FloatHolder) value).value;
                return intBits;
            }
            case 2: {
                // high 32 bits hold the first float, low 32 bits the second
                final long packedFloats = ((PackedOffset) value).packed;
                final float x = Float.intBitsToFloat((int) (packedFloats >> 32));
                // Masking keeps only the low word, and each 32-bit word is read as float bits:
                // 0x3F80000040000000 decodes to (1.0, 2.0).
                final float y = Float.intBitsToFloat((int) (packedFloats & 0xFFFFFFFFL));
                return new FloatPair3(x, y);
            }
            case 3: {
                final FloatPair3 floats4Packed = (FloatPair3) value;
                final float x2 = floats4Packed.first;
                final float y2 = floats4Packed.second;
                // Raw bits keep NaN payloads. Masking the low word keeps a negative float's sign
                // extension out of the high word, so -1.0f contributes 0xBF800000, not
                // 0xFFFFFFFFBF800000.
                return new PackedOffset((long) Float.floatToRawIntBits(x2) << 32 | (Float.floatToRawIntBits(y2) & 0xFFFFFFFFL));
            }
            case 4: {
                final Bounds rect = (Bounds) value;
                return new FloatQuad(rect.left, rect.top, rect.right, rect.bottom);
            }
            case 5: {
                final FloatQuad quad = (FloatQuad) value;
                return new Bounds(quad.first, quad.second, quad.third, quad.fourth);
            }
            case 6: {
                // Same bit layout as cases 2 and 3, applied to PackedSize instead of PackedOffset.
                final long packedFloats = ((PackedSize) value).packed;
                final float x = Float.intBitsToFloat((int) (packedFloats >> 32));
                final float y = Float.intBitsToFloat((int) (packedFloats & 0xFFFFFFFFL));
                return new FloatPair3(x, y);
            }
            case 7: {
                final FloatPair3 floats4Packed = (FloatPair3) value;
                final float x2 = floats4Packed.first;
                final float y2 = floats4Packed.second;
                return new PackedSize((long) Float.floatToRawIntBits(x2) << 32 | (Float.floatToRawIntBits(y2) & 0xFFFFFFFFL));
            }
            case 8: {
                final View view = (View) value;
                // A view that is not a ViewGroup yields null; a group is wrapped in a ModeIterator
                // constructed with 2 and the group.
                final ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                if (group == null) {
                    return null;
                }
                return new ModeIterator(2, group);
            }
            case 9: {
                final View view2 = (View) value;
                {
                    final ViewParent parent = view2.getParent();
                    // A missing parent, or one that is not a View such as the parent of a root
                    // view, yields null. Cases 11 and 13 behave the same way.
                    final View view = parent instanceof View ? (View) parent : null;
                    return view;
                }
            }
            case 10: {
                final View view = (View) value;
                {
                    // Reads the owner stored under the view's own tag id; an absent tag or one of
                    // another type yields null, and ancestors are not searched.
                    final Object json = view.getTag(R.id.view_tree_lifecycle_owner);
                    return json instanceof LifecycleHolder ? (LifecycleHolder) json : null;
                }
            }
            case 11: {
                final View view2 = (View) value;
                {
                    final ViewParent parent = view2.getParent();
                    final View view = parent instanceof View ? (View) parent : null;
                    return view;
                }
            }
            case 12: {
                final View view = (View) value;
                {
                    final Object json = view.getTag(R.id.view_tree_saved_state_registry_owner);
                    return json instanceof SavedStateHolder ? (SavedStateHolder) json : null;
                }
            }
            case 13: {
                final View view2 = (View) value;
                {
                    final ViewParent parent = view2.getParent();
                    final View view = parent instanceof View ? (View) parent : null;
                    return view;
                }
            }
            case 14: {
                final View view = (View) value;
                {
                    final Object json = view.getTag(R.id.view_tree_view_model_store_owner);
                    return json instanceof ViewModelStoreHolder ? (ViewModelStoreHolder) json : null;
                }
            }
            case 15: {
                final StateSource request = (StateSource) value;
                // Cases 15, 16 and 17 all return the source's read() result unchanged.
                return request.read();
            }
            case 16: {
                final StateSource response = (StateSource) value;
                return response.read();
            }
            case 17: {
                final StateSource icon = (StateSource) value;
                return icon.read();
            }
            default: {
                final PropertyReceiver keysTo = (PropertyReceiver) value;
                PropertyRef[] key = SemanticsSetters.properties;
                {
                    keysTo.set(SemanticsKeys.contentDescription, InputSourceFactory.listOf("Back"));
                    // The receiver is changed in place: the content description becomes the
                    // one-element list "Back", then the role is set, and Success is returned.
                    SemanticsSetters.setRole(keysTo, 5);
                }
                return Success.INSTANCE;
            }
        }
    }

    /**
     * The constructor the static instances use; arity goes to the superclass and kind selects the
     * conversion.
     */
    public ValueConverter(final int arity, final int kind) {
        super(arity);
        this.kind = kind;
    }

    /**
     * Arity is fixed at 1 and the given kind is kept as is.
     */
    public ValueConverter(final ConverterMarker marker, final int kind) {
        super(1);
        this.kind = kind;
    }
}
