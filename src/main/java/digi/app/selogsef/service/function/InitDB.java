package digi.app.selogsef.service.function;

import digi.app.selogsef.entity.User;
import digi.app.selogsef.service.sqllite.BookingSQLService;
import digi.app.selogsef.service.sqllite.UserSQLService;

import java.util.Date;
import java.util.UUID;

public class InitDB {
    public InitDB() {
    }

    /**
     * Seeds one admin user, then booking and assignment data. The admin's password is random, so
     * nobody knows it until an online login stores the real one.
     */
    public void initDB() {
        UserSQLService userSQLService = new UserSQLService();
        userSQLService.insertUser(new User("admin",UUID.randomUUID().toString(),"admin","admin@mail.example", "0800000000000"));
        initDataBooking();
        initDataAssignment();
    }

    public void initDataBooking() {
        BookingSQLService bookingSQLService = new BookingSQLService();
        // 60*60*1000 = 3,600,000 ms, one hour from now. Each time is read separately, so offsets
        // start from slightly different instants.
        long startDate1 = System.currentTimeMillis() + 60*60*1000;
        Date mStartDate1 = new Date(startDate1);
        long endDate1 = System.currentTimeMillis() + 2*60*60*1000;
        Date mEndDate1 = new Date(endDate1);

        long startDate2 = System.currentTimeMillis() + 3*60*60*1000;
        Date mStartDate2 = new Date(startDate2);
    }

    public void initDataAssignment() {

    }
}
