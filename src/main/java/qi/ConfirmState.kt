/*
 * Holds the message of a confirmation the user is asked to answer.
 */
package qi

class ConfirmState(val message: String)
