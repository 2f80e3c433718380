/*
 * Wraps an annotation owner in a LazyAnnotations view, so annotations are mapped only when
 * queried.
 */
package annotations

import annotated.Annotations

import structure.JavaAnnotationOwner

fun ResolveContext.createAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
