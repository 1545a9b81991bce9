package net.obravex.fx

/*
    "Data class for flash profile config"
*/

data class FlashSpec(val kind: FlashKind, val ticks: Int)
