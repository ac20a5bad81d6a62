package theme

/**
 * Marks adapters that draw their items for the light or the dark theme.
 */
interface DarkModeAware
