/*
 * Presents a Java annotation owner's annotations as descriptors, mapping each one on demand
 * through a memoized function so repeated lookups of the same annotation reuse the first result. A
 * lookup by name falls back to an implicitly mapped annotation when the owner has none by that
 * name.
 */
package annotations

import annotated.AnnotationDescriptor
import annotated.Annotations

import builtins.BuiltInNames

import mapping.JavaAnnotationMapper

import names.FqName

import structure.JavaAnnotation
import structure.JavaAnnotationOwner

class LazyAnnotations(
    private val context: ResolveContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val isFirstLevel: Boolean = false
) : Annotations {
    /**
     * A null result marks an annotation that could not be mapped, and the iterator drops it.
     */
    private val annotationMapper = context.components.storageManager.createNullableMemoizedFunction { annotation: JavaAnnotation ->
        JavaAnnotationMapper.mapAnnotation(annotation, context, isFirstLevel)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        annotationOwner.findAnnotation(fqName)?.let { annotation ->
            annotationMapper(annotation)
        } ?: JavaAnnotationMapper.findMappedAnnotation(fqName, annotationOwner, context)

    /**
     * The implicit annotation counts too, so an owner with no written annotations can still be
     * non-empty.
     */
    override fun isEmpty(): Boolean = annotationOwner.annotations.isEmpty() && !annotationOwner.hasImplicitAnnotation()

    // The owner's mapped annotations plus the implicitly mapped one, without the unresolved ones.
    override fun iterator(): Iterator<AnnotationDescriptor> =
        annotationOwner.annotations.asSequence()
            .map(annotationMapper)
            .plus(JavaAnnotationMapper.findMappedAnnotation(BuiltInNames.FqNames.implicitAnnotation, annotationOwner, context))
            .filterNotNull()
            .iterator()
}
