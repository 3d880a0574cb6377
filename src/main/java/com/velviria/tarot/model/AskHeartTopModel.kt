package com.velviria.tarot.model

/** One entry of the ask tab's top grid: a tag name and its icon (a drawable id). */
class AskHeartTopModel(var name: String, var img: Int)
