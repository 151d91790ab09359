// Stands in for the host runtime's view component, which pairs a tag with its element class.
package io.dcloud.uniapp.ui.component

open class ViewComponent
