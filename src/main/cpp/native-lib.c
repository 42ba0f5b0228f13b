/* native-lib, which MainActivity loads at start. No Kotlin declares an external function, so it
 * holds nothing. */
