package errors

/**
 * A request that gave no usable answer, such as a null response.
 */
class ApiException(message: String? = null) : Exception(message)
