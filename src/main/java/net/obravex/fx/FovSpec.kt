package net.obravex.fx

/*
    "Data class for FOV profile config"
*/

data class FovSpec(val add: Double, val ticks: Int, val rise: Float)
