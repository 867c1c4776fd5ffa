package ru.syneren.eshop

import ru.geopro.bant.R

typealias ViewIds = R.id

typealias Styleable = R.styleable
