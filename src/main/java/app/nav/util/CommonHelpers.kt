/*
 * Collects stateless static helpers that build strings, log messages, store preference values and
 * do small arithmetic or Android view operations on the arguments they are given. No helper keeps
 * state between calls. Any state lives in the caller's own objects, such as a StringBuilder, map,
 * Parcel, Canvas or view, which many helpers change in place. Null string or object arguments are
 * generally written into the text as "null" rather than rejected, so callers can pass nullable
 * values directly.
 */
package app.nav.util

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.os.Parcel
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputConnection
import android.widget.Button

import androidx.fragment.app.Fragment

import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.material.navigation.NavigationView
import com.seltetra.theme_keyboard.activity.ThemeDetailActivity
import com.seltetra.theme_keyboard.preference.PreferenceManager

import java.io.File
import java.lang.reflect.Type
import java.util.BitSet

import kotlin.jvm.internal.InlineMarker

/**
 * Utility object with common helper functions for repetitive code patterns.
 */
object CommonHelpers {

    /**
     * Kotlin's nullable String plus writes a null s as "null", so (null, 1.5f) gives "null1.5".
     */
    @JvmStatic
    fun concatWithFloat(s: String?, value: Float): String = s + value.toString()

    /**
     * Uses Int division, which truncates toward zero: (7, 2, 2, 1) gives 5 / 2 = 2, plus 1, which
     * is 3. A zero denominator throws ArithmeticException.
     */
    @JvmStatic
    fun scaledOffset(x: Int, z: Int, denominator: Int, q: Int): Int = (x - z) / denominator + q

    @JvmStatic
    fun concatWithInt(s: String?, value: Int): String = s + value.toString()

    /**
     * The caller's builder keeps the appended message after logging, so a reused builder carries
     * it into the next call.
     */
    @JvmStatic
    fun appendAndLog(builder: StringBuilder, message: String?, tag: String?) {
        builder.append(message)
        Log.w(tag, builder.toString())
    }

    /**
     * Cuts [startIndex] characters from the start and [endTrim] characters from the end.
     */
    @JvmStatic
    fun trimBothEnds(str: String, endTrim: Int, startIndex: Int): String =
        str.substring(startIndex, str.length - endTrim)

    /**
     * Mutates sb with sp then prefName, and passes the builder's full text as the third argument
     * to saveData, with str as the second.
     */
    @JvmStatic
    fun appendToPrefSimple(sb: StringBuilder, sp: String?, prefName: String?, viewModel: ThemeDetailActivity, str: String?) {
        sb.append(sp).append(prefName)
        PreferenceManager.saveData(viewModel, str, sb.toString())
    }

    @JvmStatic
    fun concatWithIntAndSuffix(s: String?, value: Int, suffix: String?): String = s + value + suffix

    @JvmStatic
    fun appendThree(builder: StringBuilder, s1: String?, s2: String?, s3: String?) {
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }

    /**
     * With ("x", 1, "y", 2) this gives "x1y2", and a null string part appears as "null".
     */
    @JvmStatic
    fun concatIntsAndStrings(s1: String?, n1: Int, s2: String?, n2: Int): String =
        "$s1$n1$s2$n2"

    @JvmStatic
    fun appendFour(builder: StringBuilder, s1: String?, s2: String?, s3: String?, s4: String?) {
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
        builder.append(s4)
    }

    @JvmStatic
    fun concatWithLong(s: String?, value: Long): String = s + value.toString()

    /**
     * The BitSet grows as needed. A repeated index just stays set, and a negative index throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun setFourBits(bits: BitSet, first: Int, second: Int, third: Int, fourth: Int) {
        bits.set(first)
        bits.set(second)
        bits.set(third)
        bits.set(fourth)
    }

    /**
     * Calling toString on a null Uri gives "null" instead of throwing.
     */
    @JvmStatic
    fun concatWithUri(s: String?, uri: Uri?): String = s + uri.toString()

    /**
     * The product is computed in Int before dividing, so it wraps if it leaves the Int range. (5,
     * 3, 2, 1) gives 15 / 2 = 7, plus 1, which is 8.
     */
    @JvmStatic
    fun multiplyDivideAdd(value: Int, multiplier: Int, divisor: Int, offset: Int): Int =
        value * multiplier / divisor + offset

    @JvmStatic
    fun concatWithFragment(s1: String?, fragment: Fragment?, s2: String?): String =
        s1 + fragment.toString() + s2

    /**
     * getScale reads the libGDX value's curve at percent, and that result is then scaled by factor
     * and shifted by offset.
     */
    @JvmStatic
    fun scaledValue(value: ScaledNumericValue, percent: Float, factor: Float, offset: Float): Float =
        value.getScale(percent) * factor + offset

    @JvmStatic
    fun concatWithFileHandle(s: String?, fileHandle: FileHandle?): String =
        s + fileHandle.toString()

    @JvmStatic
    fun concatWithFile(s: String?, file: File?): String = s + file.toString()

    @JvmStatic
    fun concatWithFileAndSuffix(s: String?, file: File?, suffix: String?): String =
        s + file.toString() + suffix

    /**
     * s1 must be non-null because it seeds the builder, while a null s2 is appended as "null".
     */
    @JvmStatic
    fun concatViaBuilder(s1: String, s2: String?): String =
        StringBuilder(s1).append(s2).toString()

    @JvmStatic
    fun concatStrings(s1: String?, s2: String?): String = s1 + s2

    @JvmStatic
    fun concatThree(s1: String?, s2: String?, s3: String?): String = s1 + s2 + s3

    @JvmStatic
    fun concatFour(s1: String?, s2: String?, s3: String?, s4: String?): String = s1 + s2 + s3 + s4

    @JvmStatic
    fun concatWithType(s: String?, type: Type?): String = s + type.toString()

    /**
     * Appends to the caller's builder and returns a snapshot, so the builder still holds the value
     * and suffix afterwards. The Long and two-, three- and four-string variants below behave the
     * same way.
     */
    @JvmStatic
    fun appendIntAndBuild(builder: StringBuilder, value: Int, suffix: String?): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun appendLongAndBuild(builder: StringBuilder, value: Long, suffix: String?): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Int addition wraps silently on overflow.
     */
    @JvmStatic
    fun sumFour(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

    @JvmStatic
    fun appendTwoAndBuild(builder: StringBuilder, s1: String?, s2: String?): String {
        builder.append(s1)
        builder.append(s2)
        return builder.toString()
    }

    @JvmStatic
    fun appendThreeAndBuild(builder: StringBuilder, s1: String?, s2: String?, s3: String?): String {
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
        return builder.toString()
    }

    @JvmStatic
    fun appendFourAndBuild(builder: StringBuilder, s1: String?, s2: String?, s3: String?, s4: String?): String {
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
        builder.append(s4)
        return builder.toString()
    }

    @JvmStatic
    fun newStringBuffer(s: String?): StringBuffer = StringBuffer().append(s)

    @JvmStatic
    fun newBuilderWithChar(c: Char): StringBuilder = StringBuilder().append(c)

    /**
     * capacity only preallocates storage and does not cap the length, and a negative capacity
     * throws. The other sized helpers below follow the same rule.
     */
    @JvmStatic
    fun newSizedBuilder(capacity: Int, s: String?): StringBuilder = StringBuilder(capacity).append(s)

    /**
     * With (5, 1, 2, 3), this gives (5 - 1) * 2 + 3 = 11.
     */
    @JvmStatic
    fun subtractMultiplyAdd(value: Float, subtrahend: Float, factor: Float, offset: Float): Float =
        (value - subtrahend) * factor + offset

    @JvmStatic
    fun sizedBuilderWithIntPair(capacity: Int, s1: String?, n1: Int, s2: String?, n2: Int): StringBuilder =
        StringBuilder(capacity).append(s1).append(n1).append(s2).append(n2)

    /**
     * With (5, 1, 2, 3), this gives (5 - 1) / 2 + 3 = 5. A zero divisor yields infinity or NaN
     * rather than an exception.
     */
    @JvmStatic
    fun subtractDivideAdd(value: Float, subtrahend: Float, divisor: Float, offset: Float): Float =
        (value - subtrahend) / divisor + offset

    @JvmStatic
    fun sizedBuilderWithFour(capacity: Int, s1: String?, s2: String?, s3: String?, s4: String?): StringBuilder =
        StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4)

    /**
     * A null str becomes "null" before measuring, so (null, 1) returns 4 + 1 = 5.
     */
    @JvmStatic
    fun stringLengthPlus(str: String?, value: Int): Int =
        str.toString().length + value

    @JvmStatic
    fun concatFileWithBuilder(file: File?, str: String?): StringBuilder =
        StringBuilder().append(file).append(str)

    /**
     * Both the addition and the multiplication wrap on Int overflow, so the result can be
     * negative.
     */
    @JvmStatic
    fun hashWithOffset(s: String, offset: Int, multiplier: Int): Int = (s.hashCode() + offset) * multiplier

    @JvmStatic
    fun newBuilderFrom(s: String?): StringBuilder = StringBuilder().append(s)

    /**
     * Returns the drawable's own Paint, so later changes to it also affect how the drawable draws.
     */
    @JvmStatic
    fun setDrawableColor(drawable: ShapeDrawable, color: Int): Paint {
        drawable.paint.color = color
        return drawable.paint
    }

    /**
     * moveTo sets the start point of the path's first contour, so later lineTo calls draw from (x,
     * y).
     */
    @JvmStatic
    fun newPathAt(x: Float, y: Float): Path {
        val path = Path()
        path.moveTo(x, y)
        return path
    }

    @JvmStatic
    fun builderWithInt(s1: String?, n: Int, s2: String?): StringBuilder =
        StringBuilder().append(s1).append(n).append(s2)

    @JvmStatic
    fun builderWithIntPair(s1: String?, n1: Int, s2: String?, n2: Int, s3: String?): StringBuilder =
        StringBuilder().append(s1).append(n1).append(s2).append(n2).append(s3)

    /**
     * group only supplies the Context, and root may be a different parent. When attachToRoot is
     * true and root is non-null, LayoutInflater returns root rather than the inflated child.
     */
    @JvmStatic
    fun inflateLayout(group: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(group.context).inflate(layoutId, root, attachToRoot)

    @JvmStatic
    fun builderAppend(s1: String?, s2: String?): StringBuilder =
        StringBuilder().append(s1).append(s2)

    /**
     * Builds libGDX's own StringBuilder type, not java.lang.StringBuilder, for callers that need
     * that class.
     */
    @JvmStatic
    fun newGdxBuilder(capacity: Int, c: Char): com.badlogic.gdx.utils.StringBuilder {
        val builder = com.badlogic.gdx.utils.StringBuilder(capacity)
        builder.append(c)
        return builder
    }

    @JvmStatic
    fun builderAppendMultiple(s1: String?, s2: String?, s3: String?): StringBuilder =
        StringBuilder().append(s1).append(s2).append(s3)

    /**
     * The binder is read before the parcel is recycled, so the caller must not touch the parcel
     * after this returns.
     */
    @JvmStatic
    fun readObjectWrapperAndRecycle(parcel: Parcel): IObjectWrapper? {
        val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
        parcel.recycle()
        return wrapper
    }

    /**
     * Any existing value for key is replaced. The caller fills the returned list, which is the
     * same instance stored in the map.
     */
    @JvmStatic
    fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    @JvmStatic
    fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map[key] = list
        return list
    }

    /**
     * The !! throws NullPointerException when value is null.
     */
    @JvmStatic
    fun addToFloat(value: Float?, addend: Float): Float? = value!! + addend

    /**
     * Restores the canvas between the inline finally markers.
     */
    @JvmStatic
    fun restoreCanvas(markerStart: Int, canvas: Canvas, saveCount: Int, markerEnd: Int) {
        InlineMarker.finallyStart(markerStart)
        canvas.restoreToCount(saveCount)
        InlineMarker.finallyEnd(markerEnd)
    }

    /**
     * With (2, 3, 1, 4), this gives 2 * 3 + 1 + 4 = 11.
     */
    @JvmStatic
    fun multiplyAddTwo(value: Float, factor: Float, first: Float, second: Float): Float =
        value * factor + first + second

    @JvmStatic
    fun logWarningSized(capacity: Int, message: String?, value: Int, tag: String?) {
        Log.w(tag, StringBuilder(capacity).append(message).append(value).toString())
    }

    /**
     * n1 is boxed and used both as the second key and as the return value. If n equals n1, the
     * second put overwrites s with s1.
     */
    @JvmStatic
    fun mapPutInts(map: HashMap<Any?, Any?>, n: Int?, s: String?, n1: Int, s1: String?): Int? {
        map[n] = s
        val key: Int? = n1
        map[key] = s1
        return key
    }

    /**
     * The button's current text and the suffix are appended to the caller's builder, and the
     * combined text is committed. newCursorPosition follows InputConnection rules: above zero
     * counts from the end of the new text, and zero or below counts from its start.
     */
    @JvmStatic
    fun commitButtonText(button: Button, builder: StringBuilder, suffix: String?, connection: InputConnection, newCursorPosition: Int) {
        builder.append(button.text as Any?)
        builder.append(suffix)
        connection.commitText(builder.toString(), newCursorPosition)
    }

    /**
     * An index outside the sequence throws before function runs.
     */
    @JvmStatic
    fun mapCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? =
        function.invoke(sequence[index])

    @JvmStatic
    fun sizedConcatInt(capacity: Int, s: String?, n: Int): String =
        StringBuilder(capacity).append(s).append(n).toString()

    @JvmStatic
    fun sizedConcatIntPair(capacity: Int, s1: String?, n1: Int, s2: String?, n2: Int): String =
        StringBuilder(capacity).append(s1).append(n1).append(s2).append(n2).toString()

    @JvmStatic
    fun sizedConcatThree(capacity: Int, s1: String?, s2: String?, s3: String?): String =
        StringBuilder(capacity).append(s1).append(s2).append(s3).toString()

    /**
     * findItem yields null for an id not in the menu, so the assignment then throws.
     */
    @JvmStatic
    fun setMenuItemChecked(view: NavigationView, itemId: Int, checked: Boolean) {
        view.menu.findItem(itemId).isChecked = checked
    }

    @JvmStatic
    fun sizedConcatThreeAndInt(capacity: Int, s1: String?, s2: String?, s3: String?, n: Int): String =
        StringBuilder(capacity).append(s1).append(s2).append(s3).append(n).toString()

    @JvmStatic
    fun logDebugConcat(str: String?, value: Int, tag: String?) {
        Log.d(tag, "$str$value")
    }

    @JvmStatic
    fun sizedConcatFour(capacity: Int, s1: String?, s2: String?, s3: String?, s4: String?): String =
        StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4).toString()

    /**
     * A null str or sp is written as "null" in the combined value passed as the third argument to
     * saveData.
     */
    @JvmStatic
    fun appendAndSaveHelper(str: String?, sp: String?, context: Activity, str2: String?) {
        PreferenceManager.saveData(context, str2, str + sp)
    }

    @JvmStatic
    fun appendAndLogError(builder: StringBuilder, c: Char, message: String?, tag: String?) {
        builder.append(c)
        builder.append(message)
        Log.e(tag, builder.toString())
    }

    /**
     * Uses the fully qualified binary name, for example "a.b.Outer$Inner" for a nested class.
     */
    @JvmStatic
    fun appendClassName(clazz: Class<*>, builder: StringBuilder): String {
        builder.append(clazz.name)
        return builder.toString()
    }

    @JvmStatic
    fun appendIntAndLogWarning(builder: StringBuilder, value: Int, tag: String?) {
        builder.append(value)
        Log.w(tag, builder.toString())
    }

    /**
     * With (2, 3, 10, 2), this gives (10 - 6) / 2 = 2.
     */
    @JvmStatic
    fun subtractProductDivide(a: Float, b: Float, minuend: Float, divisor: Float): Float =
        (minuend - a * b) / divisor

    @JvmStatic
    fun appendIntPair(builder: StringBuilder, n1: Int, s1: String?, n2: Int, s2: String?) {
        builder.append(n1)
        builder.append(s1)
        builder.append(n2)
        builder.append(s2)
    }

    /**
     * The simple name is written twice, so class Foo with " in " and "." gives "Foo in Foo.".
     */
    @JvmStatic
    fun appendSimpleNameTwice(clazz: Class<*>, builder: StringBuilder, s1: String?, s2: String?): String {
        builder.append(clazz.simpleName)
        builder.append(s1)
        builder.append(clazz.simpleName)
        builder.append(s2)
        return builder.toString()
    }

    @JvmStatic
    fun appendAroundChar(builder: StringBuilder, s1: String?, c: Char, s2: String?) {
        builder.append(s1)
        builder.append(c)
        builder.append(s2)
    }

    /**
     * Any char joins the two parts, so ("a", '-', "b") gives "a-b".
     */
    @JvmStatic
    fun concatFilterWithDash(s1: String?, c: Char, s2: String?): String =
        s1 + c + s2

    @JvmStatic
    fun appendLongBetween(builder: StringBuilder, s1: String?, value: Long, s2: String?) {
        builder.append(s1)
        builder.append(value)
        builder.append(s2)
    }
}
