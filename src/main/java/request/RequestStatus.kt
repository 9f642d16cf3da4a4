/*
 * The three states a request reports: under way, succeeded or failed.
 */
package request

enum class RequestStatus {
    PROGRESS, SUCCESS, ERROR
}
