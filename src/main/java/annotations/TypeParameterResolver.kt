/*
 * Maps Java type parameters to descriptors, and the built-in no-op resolver returns null for every
 * parameter.
 */
package annotations

import descriptors.TypeParameterDescriptor

import structure.JavaTypeParameter

interface TypeParameterResolver {
    object NoTypeParameterResolver : TypeParameterResolver {
        override fun resolveJavaTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor? = null
    }

    fun resolveJavaTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor?
}
