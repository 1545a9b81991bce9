package net.obravex.fx

/*
    "Enum for flash profile type"
*/

enum class FlashKind { NORMAL, HEAVY }
