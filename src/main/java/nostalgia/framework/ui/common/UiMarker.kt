package nostalgia.framework.ui.common

/**
 * Marker interface with no members.
 */
interface UiMarker
