// Stand-in for the view-model annotation library: the @vm field marker and VmCreateMode.
package com.hapi.vmannotation

/** Marks a view-model field that the fragment's `_vmBinding` sets. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class vm

enum class VmCreateMode {
    /** A view model of the fragment's own. */
    FROM_NEW
}
