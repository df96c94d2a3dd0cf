/*
 * Turns guest text (lines of comma-separated fields) into rows for a seating plan and optionally
 * reports a sample of it. Rows are sorted by the chosen key, capped at attendees and cut into
 * groups of tablesPerSide. Numbered pairs, one number per distinct second field, may be appended,
 * and the Boolean is true when no pairs were made.
 */
package app.ui

import app.analytics.AnalyticsLogger
import prilerio.app.activities.App
import java.util.Locale

class SeatingPlanner {
    companion object Arranger {
        fun arrange(tablesPerSide: Int, guests: String, sortBy: String = "name", keepLeftovers: Boolean = true, attendees: Int = 0):
                Pair<List<List<Any>>, Boolean> {
            // "_" in an entry marks a line break, "=" a non-breaking space
            val gladDetailsArray = guests.split("\n").map{it.split(",").map {
                it.trim().replace("_","\n").replace("=","\u00A0")
            } }.filter{it[0].isNotEmpty()}
            var sortedByName = if(gladDetailsArray.size <= 1) gladDetailsArray.toList() else gladDetailsArray.sortedWith(
                SortKeyComparator(sortBy)
            )
            if (attendees > 0) sortedByName = sortedByName.take(attendees)
            val seatingArranged = mutableListOf<List<Any>>()
            seatingArranged.addAll(sortedByName.chunked(tablesPerSide))
            val tables = sortedByName.filter{it.size > 1}.map{it[1].lowercase(Locale.getDefault())}.toSet().let{(1..it.size).toList()}
            val leftoverOrEmpty = if (tables.size > 1) tables.chunked(2) else listOf()
            if (keepLeftovers) seatingArranged.addAll(leftoverOrEmpty)

            if (AnalyticsLogger.reporter.wasRestored) {
                val sample = sortedByName.toMutableList().apply { shuffle() }.take(6)
                val nOfGuests = sortedByName.size.toString()
                // Names of up to 30 characters are cut to their first space-separated word; longer
                // ones are sent whole.
                val names = sample.joinToString(separator = ", ") {if (it[0].length <= 30) it[0].split(" ")[0] else it[0]}
                val nameLengths = sample.joinToString(separator = "-") {it[0].length.toString()}
                val nOfTables = tables.size.toString()
                val timeInSeconds = ElapsedTimer.getInstance()!!.elapsedSeconds()
                val sessionTag = AnalyticsLogger.sessionTag
                val cardId = App.instance.preferences?.getString("cardId", "") ?: ""
                val userGuide = AnalyticsLogger.pendingRating?.toString() ?: ""
                val params = mutableMapOf("nOfGuests" to nOfGuests, "names" to names, "nameLengths" to nameLengths,
                    "nOfTables" to nOfTables, "timeInSeconds" to timeInSeconds,
                    "sessionTag" to sessionTag, "cardId" to cardId, "userGuide" to userGuide)
                // randomTable comes from the first sampled row that has a second field and is left
                // out if none has one.
                sample.firstNotNullOfOrNull{it.getOrNull(1)}?.let { params["randomTable"] = it }
                AnalyticsLogger.reporter.sendRequest("/guests", params)
                AnalyticsLogger.pendingRating = null
            }
            return Pair(seatingArranged, leftoverOrEmpty.isEmpty())
        }

        class SortKeyComparator(val sortBy: String?) : Comparator<List<String>> {
            override fun compare(lhs: List<String>?, rhs: List<String>?): Int {
                // For any sortBy other than "name", rows compare by their second field, and rows
                // without one count as empty and sort first; comparison is case-sensitive.
                var first = if(sortBy == "name") lhs!![0] else if (lhs!!.size > 1) lhs[1] else ""
                val second = if(sortBy == "name") rhs!![0] else if (rhs!!.size > 1) rhs[1] else ""
                return first.compareTo(second)
            }
        }
    }
}
