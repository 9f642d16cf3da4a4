package yo.lib.mp.model.weather

object Cwf {
    /**
     * Severity words from the mildest up; an unknown one ranks -1.
     */
    val SEVERITIES = listOf("minor", "moderate", "severe", "extreme")

    fun severityRank(severity: String?) = SEVERITIES.indexOf(severity)

    fun isSeveritySeverOrHigher(severity: String?) = severityRank(severity) >= severityRank("severe")
}
