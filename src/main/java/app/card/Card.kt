/*
 * Holds one card design's drawing settings and its text content, and carries them across Android
 * Parcels. writeToParcel and the CREATOR's createFromParcel share one fixed field sequence, so
 * adding or reordering a field in one means changing the other in step. Nullable numbers travel as
 * a 0/1 flag, followed by the value only when it is present. equals uses id and hue, and hashCode
 * uses id, while the extra getters expose the same values under other names.
 */
package app.card

import android.os.Parcel
import android.os.Parcelable

/**
 * Only content and hue are vars, so they are the only values that can change after construction.
 * By default margin holds the single value 20, and position holds two zero offsets and a null
 * third slot.
 */
class Card constructor(
    @JvmField val id: String,
    @JvmField val drawable: Int,
    @JvmField val altDrawable: Int? = null,
    val font: IntArray,
    val size: FloatArray,
    val spacing: FloatArray,
    @JvmField val color: Array<String>,
    val watermarkSecondaryColor: Boolean = false,
    val margin: IntArray = intArrayOf(intArrayOf(20)[0]),
    val position: Array<Float?> = arrayOf(0f, 0f, null),
    val uppercase: Boolean = false,
    val maxChars: Int? = null,
    val maxLineChars: Int? = null,
    val maxFactor: Float = .93f,
    val maxReduceLine: Boolean = false,
    val reduceAfterChars: Int? = null,
    val expandChars: Int? = null,
    val expandFactor: Float = 1.1f,
    val layout: String? = null,
    val layoutConstraints: FloatArray = floatArrayOf(0f, 1f),
    var content: List<String>? = null,
    val resource: IntArray? = null,
    @JvmField var hue: Int = 180,
    val bwTextIntensity: Float? = null,
    @JvmField val bwImageIntensity: FloatArray? = null,
    @JvmField val colorCorrection: IntArray? = null,
    val tablePosition: FloatArray? = null,
    val tableSize: Int = 180,
    val tableSpaced: Boolean = false,
    val needsDashes: Boolean = true
) : Parcelable {

    /**
     * Returns the same flag as watermarkSecondaryColor under an is-prefixed name, and so do
     * useAltWatermarkColor and watermarkSecondColor below.
     */
    val isWatermarkSecondaryColor get() = this.watermarkSecondaryColor

    // The same values under the names their readers use (getters only, so Gson stores none).
    fun getId() = id
    /**
     * Returns the current hue, which can differ from the constructed value because hue is a var.
     */
    fun getHue() = hue
    val useAltWatermarkColor get() = this.watermarkSecondaryColor
    val watermarkSecondColor get() = this.watermarkSecondaryColor
    /** The factor a short single-line text (see reduceAfterChars) is drawn at. */
    val shortTextFactor get() = this.expandFactor
    /**
     * Returns layout and layoutConstraints unchanged under the chain names.
     */
    val chainStyle get() = this.layout
    val chainWeights get() = this.layoutConstraints
    val ref get() = this.id
    /** The card's product id in the store. */
    val sku get() = this.id
    /** The guest a print card shows: its values become the card's lines of text. */
    var currentGuest: List<Any>?
        get() = content
        set(value) { content = value?.map { it.toString() } }

    /**
     * Writes every constructor field in declaration order, and createFromParcel reads them back in
     * exactly this order, so a change to one must be matched in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeInt(drawable)
        // A nullable Int is written as 0 for null, or as 1 followed by the value. For example,
        // altDrawable 7 writes 1, 7.
        if (altDrawable == null) writeInt(0) else writeInt(1).also { writeInt(altDrawable) }
        writeIntArray(font)
        writeFloatArray(size)
        writeFloatArray(spacing)
        writeStringArray(color)
        writeInt(if (watermarkSecondaryColor) 1 else 0)
        writeIntArray(margin)
        // The length goes first, then each entry as a flag plus a float. The default (0f, 0f,
        // null) writes 3, 1, 0.0, 1, 0.0, 0.
        writeInt(position.size).also {
            for (i in 0 until position.size) {
                val pos = position[i]
                if (pos == null) writeInt(0) else writeInt(1).also { writeFloat(pos) }
            }
        }
        writeInt(if (uppercase) 1 else 0)
        if (maxChars == null) writeInt(0) else writeInt(1).also { writeInt(maxChars) }
        if (maxLineChars == null) writeInt(0) else writeInt(1).also { writeInt(maxLineChars) }
        writeFloat(maxFactor)
        writeInt(if (maxReduceLine) 1 else 0)
        if (reduceAfterChars == null) writeInt(0) else writeInt(1).also { writeInt(reduceAfterChars) }
        if (expandChars == null) writeInt(0) else writeInt(1).also { writeInt(expandChars) }
        writeFloat(expandFactor)
        // Strings, string lists and arrays need no flag: Parcel marks a null with a negative
        // length, and the matching read or create call on the other side returns null.
        writeString(layout)
        writeFloatArray(layoutConstraints)
        writeStringList(content)
        writeIntArray(resource)
        writeInt(hue)
        if (bwTextIntensity == null) writeInt(0) else writeInt(1).also { writeFloat(bwTextIntensity) }
        writeFloatArray(bwImageIntensity)
        writeIntArray(colorCorrection)
        writeFloatArray(tablePosition)
        writeInt(tableSize)
        writeInt(if (tableSpaced) 1 else 0)
        writeInt(if (needsDashes) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Two cards are equal only when they are of the same class and have the same id and hue. All
     * other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        this === other && return true
        // Compares javaClass exactly, so an instance of a subclass never equals a plain Card.
        Card::class.java != other?.javaClass && return false
        // Equal cards share an id, so they also get the same id-based hash code.
        this.id == (other as Card).id && this.hue == other.hue && return true
        return false
    }

    // Card ids are numeric strings
    override fun hashCode() = id.toInt()

    /**
     * contentToString lists array elements rather than array identities and prints null for the
     * nullable arrays.
     */
    override fun toString(): String {
        return "Card(id=$id, drawable=$drawable, altDrawable=$altDrawable, font=${font.contentToString()},"+
                " size=${size.contentToString()}, spacing=${spacing.contentToString()},"+
                " color=${color.contentToString()}, watermarkSecondaryColor=$watermarkSecondaryColor,"+
                " margin=${margin.contentToString()}, position=${position.contentToString()},"+
                " uppercase=$uppercase, maxChars=$maxChars, maxLineChars=$maxLineChars, maxFactor=$maxFactor,"+
                " maxReduceLine=$maxReduceLine, reduceAfterChars=$reduceAfterChars, expandChars=$expandChars,"+
                " expandFactor=$expandFactor, layout=$layout, layoutConstraints=${layoutConstraints.contentToString()},"+
                " content=$content, resource=${resource.contentToString()}, hue=$hue,"+
                " bwTextIntensity=$bwTextIntensity, bwImageIntensity=${bwImageIntensity.contentToString()},"+
                " colorCorrection=${colorCorrection.contentToString()}, tablePosition=${tablePosition.contentToString()},"+
                " tableSize=$tableSize, tableSpaced=$tableSpaced, needsDashes=$needsDashes)"
    }

    companion object CREATOR : Parcelable.Creator<Card> {

        /**
         * Kotlin evaluates the constructor arguments left to right, so these inline reads consume
         * the parcel in the same order that writeToParcel produced it.
         */
        override fun createFromParcel(parcel: Parcel): Card = with(parcel) {
            Card(
                    readString(),
                    readInt(),
                    if (readInt() == 0) null else readInt(),
                    createIntArray(),
                    createFloatArray(),
                    createFloatArray(),
                    createStringArray(),
                    readInt() != 0,
                    createIntArray(),
                    arrayOfNulls<Float>(readInt()).apply {
                        // For each slot, reads the flag and then reads a float only when the flag
                        // is nonzero, so null entries come back as null.
                        for (i in 0 until size) {
                            set(i, if (readInt() == 0) null else readFloat())
                        }
                    },
                    readInt() != 0,
                    if (readInt() == 0) (null) else (readInt()),
                    if (readInt() == 0) (null) else (readInt()),
                    readFloat(),
                    readInt() != 0,
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(),
                    readFloat(),
                    readString(),
                    createFloatArray(),
                    createStringArrayList(),
                    createIntArray(),
                    readInt(),
                    if (readInt() == 0) null else readFloat(),
                    createFloatArray(),
                    createIntArray(),
                    createFloatArray(),
                    readInt(),
                    readInt() != 0,
                    readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for Parcel to fill.
         */
        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size)
        }
    }
}
