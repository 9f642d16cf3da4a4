/*
 * Carries named arguments as a read-only map whose values may be null.
 */
package h8

class ArgsHolder(val values: Map<String, Any?>)
