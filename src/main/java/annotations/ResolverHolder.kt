/*
 * Delegates class resolution to a late-assigned resolver, and resolveClass throws if it is called
 * before resolver is set.
 */
package annotations

import descriptors.ClassDescriptor

import resolution.AuthUrlBuilder

import structure.JavaClass

class ResolverHolder : ImageHolder {

    lateinit var resolver: AuthUrlBuilder

    override fun resolveClass(javaClass: JavaClass): ClassDescriptor {
        return resolver.resolveClass(javaClass)
    }
}
