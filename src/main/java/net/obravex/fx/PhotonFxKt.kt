package net.obravex.fx

private const val TICKS_PER_SECOND = 20.0
